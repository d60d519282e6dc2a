// Stand-in for xUtils' WhereBuilder (not served by any registry): one condition, its value a bound parameter.
package com.lidroid.xutils.db.sqlite;

public class WhereBuilder {

	final String clause;
	final String arg;

	private WhereBuilder(String clause, String arg) {
		this.clause = clause;
		this.arg = arg;
	}

	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder(column + " " + op + " ?", String.valueOf(value));
	}
}
