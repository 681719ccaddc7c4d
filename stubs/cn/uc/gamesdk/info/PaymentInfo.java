package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK: what a payment asks for. */
public class PaymentInfo {
	private String customInfo;
	private int serverId;
	private String roleName;
	private float amount;

	public void setCustomInfo(String customInfo) {
		this.customInfo = customInfo;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	@Override
	public String toString() {
		return "roleName=" + roleName + ",amount=" + amount + ",customInfo=" + customInfo
				+ ",serverId=" + serverId;
	}
}
