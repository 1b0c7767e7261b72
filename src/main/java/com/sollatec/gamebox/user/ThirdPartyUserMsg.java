/*
 * Plain holder for a third-party login user's id, name, avatar URL, gender and city, with a getter
 * and setter for each and a toString for logging.
 */
package com.sollatec.gamebox.user;

/**
 * 放置第三方登录的用户基本信息字段。
 */
public class ThirdPartyUserMsg {

	// 用户号码
	private String id;
	// 用户显示名称
	private String name;
	// 头像照片地址
	private String profileImageUrl;
	// 性别
	private String gender;
	// 城市
	private String city;

	public ThirdPartyUserMsg() {
		super();
	}

	/**
	 * Leaves id null; callers set it through setId.
	 */
	public ThirdPartyUserMsg(String name, String profileImageUrl,
			String gender, String city) {
		super();
		this.name = name;
		this.profileImageUrl = profileImageUrl;
		this.gender = gender;
		this.city = city;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public void setProfileImageUrl(String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		// Labels the avatar field as thirdprofile_image_url, so logs do not show the field's own
		// name.
		return "ThirdPartyUserMsg [id=" + id + ", name=" + name
				+ ", thirdprofile_image_url=" + profileImageUrl + ", gender="
				+ gender + ", city=" + city + "]";
	}

}
