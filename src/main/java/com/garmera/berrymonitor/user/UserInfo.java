/*
 * Reads and writes profile fields kept in the private SharedPreferences file "USER_INFO". Each
 * getter returns "" when its key is absent, and each setter commits at once. getNickname depends
 * on getUserType: for the type USER_GUEST it returns the localized guest string instead of the
 * stored nickname.
 */
package com.garmera.berrymonitor.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.garmera.berrymonitor_gl.R;

public class UserInfo {

	private SharedPreferences prefs;
	private Context context;

	public UserInfo(Context context) {

		// MODE_PRIVATE is a static constant, here reached through the instance. The context is
		// kept so getNickname can load string resources.
		prefs = context.getSharedPreferences("USER_INFO", context.MODE_PRIVATE);
		this.context = context;
	}

	/**
	 * 国家
	 */
	public String getCountry() {

		return prefs.getString("USER_INFO_COUNTRY", "");

	}

	/**
	 * 电话
	 */
	public String getPhone() {

		return prefs.getString("USER_INFO_PHONE", "");

	}
	
	
	/**
	 * 密码
	 */
	public String getPassword() {

		return prefs.getString("USER_INFO_PASSWORD", "");

	}
	
	
	/**
	 * 设置密码
	 * 
	 * @param password
	 */
	public void setPassword(String password) {

		// commit writes synchronously, so a read that follows sees the new value.
		prefs.edit().putString("USER_INFO_PASSWORD", password).commit();
	}

	/**
	 * 昵称
	 */
	public String getNickname() {
		// The comparison ignores case. While the type is guest, any stored nickname is hidden, not
		// cleared.
		if (getUserType().equalsIgnoreCase("USER_GUEST")) {

			return context.getResources().getString(R.string.str_guest);

		}
		return prefs.getString("USER_INFO_NICKNAME", "");

	}

	/**
	 * 设置昵称
	 * 
	 * @param nickname
	 */
	public void setNickname(String nickname) {

		prefs.edit().putString("USER_INFO_NICKNAME", nickname).commit();
	}

	
/**
 * 	USER_TYPE:
 * 	USER_GUEST 游客
 */
	/**
	 * 用户类型
	 */
	public String getUserType() {

		return prefs.getString("USER_INFO_USERTYPE", "");

	}

	/**
	 * 设置用户类型
	 * 
	 * @param userType
	 */
	public void setUserType(String userType) {

		prefs.edit().putString("USER_INFO_USERTYPE", userType).commit();

	}

}
