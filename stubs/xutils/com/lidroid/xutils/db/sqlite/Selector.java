// Stand-in for xUtils' Selector (not served by any registry): a query on one entity's table, its
// conditions joined with AND and their values bound as parameters, and an optional order.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

public class Selector {

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();
	private String orderBy = "";

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector a(String column, String op, Object value) {
		return a(WhereBuilder.b(column, op, value));
	}

	public Selector a(WhereBuilder condition) {
		where.append(where.length() == 0 ? " WHERE " : " AND ").append(condition.clause);
		args.add(condition.arg);
		return this;
	}

	public Selector orderBy(String column, boolean desc) {
		orderBy = " ORDER BY " + column + (desc ? " DESC" : "");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	public String toSql(String table) {
		return "SELECT * FROM " + table + where + orderBy;
	}

	public String[] getArgs() {
		return args.toArray(new String[0]);
	}
}
