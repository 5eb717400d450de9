/*
 * List of build targets. Each constant is paired with a lowercase string key that getValue
 * returns, and Constants.SCHOOL_TYPE selects one per build.
 */
package cn.com.belterix.clover.enums;

/**
 * The school a build is made for.
 */
public enum CustomVersion {
	NORMAL("normal"), APPSTORE("appstore"), HDERXIAO("hderxiao"), DAXING("daxing"), FCD("fcd"),
	HUAYANGSHIYAN("huayangshiyan"), BJ8Z("bj8z"), BJSYEX("bjsyex"), BJZXX("bjzxx"), HSZYD("hszyd"),
	MMJY("mmjy"), FTEDU("ftedu");

	private final String value;

	CustomVersion(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
