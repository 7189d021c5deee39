package cn.jpush.android.data;

/**
 * One stored local notification, as NotificationDatabase.readRecord fills it. pendingCount is how
 * many deliveries are still due (0 once delivered or cancelled); cancelFlag is 1 once cancelled.
 */
public final class NotificationRecord {
	long id = -1;
	int pendingCount;
	int cancelFlag;
	String content;
	long broadcastTime;
	long createTime;

	public long getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public long getBroadcastTime() {
		return broadcastTime;
	}

	public long getCreateTime() {
		return createTime;
	}

	public int getPendingCount() {
		return pendingCount;
	}

	public int getCancelFlag() {
		return cancelFlag;
	}
}
