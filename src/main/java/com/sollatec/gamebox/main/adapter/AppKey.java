package com.sollatec.gamebox.main.adapter;

public class AppKey {
	public int gameId;
	public String packageName;

	public AppKey(int gid, String pkg) {
		this.gameId = gid;
		this.packageName = pkg;
	}

	@Override
	public boolean equals(Object o) {
		// Equal when either the id or the package name matches
		if (o == null || o.getClass() != AppKey.class) {
			return false;
		}

		AppKey other = (AppKey) o;
		// packageName on this key must be non-null, or the call throws.
		return gameId == other.gameId || packageName.equals(other.packageName);
	}

	@Override
	public int hashCode() {
		// Keys can be equal through either field alone, so the hash may depend on neither
		return 0;
	}
}
