package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's client options: taken and ignored (the stand-in client
 * delivers no location of its own).
 */
public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int span) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}
}
