/*
 * Profile of the logged-in user, adding gender, a monthly flag, a bean currency count, a province
 * id, an age and a head image URL to UserBase's id and nickname. YYApplication keeps one as the
 * current user, and since the class has only getters, its values come from deserialization.
 */
package com.app.model;

public class User extends UserBase {
	private static final long serialVersionUID = 1L;
	/** 0 male, 1 female */
	private int gender;
	private int isMonthly;
	private int beanCurrencyCount;
	private String provinceId;
	private int age;
	private String headUrl;

	public int getGender() {
		return gender;
	}

	public int getIsMonthly() {
		return isMonthly;
	}

	public int getBeanCurrencyCount() {
		return beanCurrencyCount;
	}

	public String getProvinceId() {
		return provinceId;
	}

	public int getAge() {
		return age;
	}

	public String getHeadUrl() {
		return headUrl;
	}
}
