/*
 * Assigns one account's flags and sub-object references to another, leaving both sharing the same
 * AuthInfo, UserInfo and OAuthInfo.
 */
package com.daltanor.common.account;

final class TransformTools {

	private TransformTools() {

	}

	public static void copy(Account fromAccount, Account toAccount) {
		toAccount.setNew(fromAccount.isNew());
		toAccount.setReview(fromAccount.isReview());
		toAccount.setAuthInfo(fromAccount.getAuthInfo());
		toAccount.setUserInfo(fromAccount.getUserInfo());
		toAccount.setOAuthInfo(fromAccount.getOAuthInfo());
	}
}
