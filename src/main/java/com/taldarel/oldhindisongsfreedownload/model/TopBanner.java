/*
 * Plain data record for one top banner entry: its id, its owning package id, name, redirect
 * package id, image reference, sort order and active flag. All fields are Strings with no checks,
 * so SortOrder and IsActive must be parsed or compared as text by callers, and each getter returns
 * null until set.
 */
package com.taldarel.oldhindisongsfreedownload.model;

public class TopBanner {
	private String ID;
	private String AppPackageDetailID;
	private String Name;
	/**
	 * The field name is spelled this way in the accessors too, so any rename must change all three
	 * together.
	 */
	private String RedirectPackgeID;
	private String Images;
	private String SortOrder;
	private String IsActive;

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getAppPackageDetailID() {
		return AppPackageDetailID;
	}

	public void setAppPackageDetailID(String appPackageDetailID) {
		AppPackageDetailID = appPackageDetailID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getRedirectPackgeID() {
		return RedirectPackgeID;
	}

	public void setRedirectPackgeID(String redirectPackgeID) {
		RedirectPackgeID = redirectPackgeID;
	}

	public String getImages() {
		return Images;
	}

	public void setImages(String images) {
		Images = images;
	}

	public String getSortOrder() {
		return SortOrder;
	}

	public void setSortOrder(String sortOrder) {
		SortOrder = sortOrder;
	}

	public String getIsActive() {
		return IsActive;
	}

	public void setIsActive(String isActive) {
		IsActive = isActive;
	}

}
