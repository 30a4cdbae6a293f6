package cn.sharesdk.framework;

/**
 * Stands for ShareSDK's share platform (not served by any registry): a named target the one-key share hands
 * its text to, and the parameters of one share.
 */
public abstract class Platform {

	public abstract String getName();

	/** The Android package of the platform's app. */
	public abstract String getPackageName();

	/** What one share carries. */
	public static class ShareParams {
		private String text;
		private String title;

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}
	}
}
