/*
 * Serializable holder for a user profile: text fields, a follower count, three permission and
 * relation flags, an online status and an account id. Every string field starts as "" and
 * onlineStatus as -1, so an instance built with the no-argument constructor has no null fields
 * until a setter or the full constructor passes null. Access is only through plain getters and
 * setters plus a toString for logging.
 */
package com.sollatec.gamebox.user;

import java.io.Serializable;

/**
 * 放置一般用户信息字段的类
 */
public class UserInfo implements Serializable {

	/**
	 * Fixed for Java serialization; changing it makes streams written with the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -332738032648843482L;
	// 用户显示名称
	private String name = "";
	// 用户所在地
	private String location = "";
	// 用户描述
	private String description = "";
	// 头像照片地址
	private String profileImageUrl = "";
	// 性别
	private String gender = "";
	// 关注者人数
	private int followersCount = 0;
	// 是否允许所有人给我发私信
	private boolean allowAllActMsg = false;
	// 是否允许所有人对我进行评论
	private boolean allowAllComment = false;
	// 该用户是否关注当前登录用户
	private boolean followMe = false;
	// 大头像地址
	private String avatarLarge = "";
	// 用户的在线状态
	private int onlineStatus = -1;
	// 微号
	private String accountId = "";

	/**
	 * Keeps every field at its declared default, for example followersCount 0 and all three flags
	 * false.
	 */
	public UserInfo() {

	}

	/**
	 * Copies each argument as given, so a null string argument replaces the "" default.
	 */
	public UserInfo(String name, String location, String description,
			String profileImageUrl, String gender, int followersCount,
			boolean allowAllActMsg, boolean allowAllComment,
			boolean followMe, String avatarLarge, int onlineStatus,
			String accountId) {
		super();
		this.name = name;
		this.location = location;
		this.description = description;
		this.profileImageUrl = profileImageUrl;
		this.gender = gender;
		this.followersCount = followersCount;
		this.allowAllActMsg = allowAllActMsg;
		this.allowAllComment = allowAllComment;
		this.followMe = followMe;
		this.avatarLarge = avatarLarge;
		this.onlineStatus = onlineStatus;
		this.accountId = accountId;
	}

	/**
	 * Returns the serialization constant itself, not anything per instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getName() {
		return name;
	}

	public void setFollowersCount(int followersCount) {
		this.followersCount = followersCount;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAllowAllActMsg(boolean allowAllActMsg) {
		this.allowAllActMsg = allowAllActMsg;
	}

	public String getLocation() {
		return location;
	}

	/**
	 * Accepts any int; -1 is only the initial value when no status has been set.
	 */
	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setAllowAllComment(boolean allowAllComment) {
		this.allowAllComment = allowAllComment;
	}

	public String getDescription() {
		return description;
	}

	public void setFollowMe(boolean followMe) {
		this.followMe = followMe;
	}

	public void setDescription(String description) {
		this.description = description;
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

	/**
	 * Returns 0 until a count is set through the setter or the full constructor.
	 */
	public int getFollowersCount() {
		return followersCount;
	}

	public void setAvatarLarge(String avatarLarge) {
		this.avatarLarge = avatarLarge;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public boolean isAllowAllActMsg() {
		return allowAllActMsg;
	}

	public boolean isAllowAllComment() {
		return allowAllComment;
	}

	public boolean isFollowMe() {
		return followMe;
	}

	public String getAvatarLarge() {
		return avatarLarge;
	}

	/**
	 * Returns -1 for an instance whose status was never set.
	 */
	public int getOnlineStatus() {
		return onlineStatus;
	}

	public String getAccountId() {
		return accountId;
	}

	@Override
	public String toString() {
		// Prints the class as User and the account id under the label weihao, not under the field
		// names.
		return "User [name=" + name + ", location=" + location + ", description="
				+ description + ", profileImageUrl=" + profileImageUrl
				+ ", gender=" + gender + ", followersCount=" + followersCount
				+ ", allowAllActMsg=" + allowAllActMsg + ", allowAllComment="
				+ allowAllComment + ", followMe=" + followMe + ", avatarLarge="
				+ avatarLarge + ", onlineStatus=" + onlineStatus
				+ ", weihao=" + accountId + "]";
	}

}
