package com.mycompany.myapp3;

class GetPer {

	Percentage percentagePrint;

	/**
	 * Stores the callback and at once reports 0 to it. A null argument throws.
	 */
	public void setPercentage(Percentage OnPercentage) {
		percentagePrint = OnPercentage;
		percentagePrint.getPercent(0);
	}

	public GetPer() {}

}
