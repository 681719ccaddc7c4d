package cn.uc.gamesdk;

/** Stand-in for the UC game SDK: an answer from the SDK. */
public interface UCCallbackListener<T> {
	void callback(int code, T data);
}
