/*
 * One entry of the past-case list: an id the detail page uses to fetch the case, plus its creation
 * time.
 */
package cn.solnelor.syonline.data;

/**
 * 往期病例列表的一项（queryListCase），病例内容由详情页按id取
 */
public class PastCaseInfo {

	private long id;
	private String createTime;

	public long getId() {
		return id;
	}

	public String getCreateTime() {
		return createTime;
	}
}
