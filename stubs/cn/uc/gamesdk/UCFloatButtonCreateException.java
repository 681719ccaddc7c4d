package cn.uc.gamesdk;

/** Stand-in for the UC game SDK: thrown when the float button can't be made. */
public class UCFloatButtonCreateException extends Exception {
}
