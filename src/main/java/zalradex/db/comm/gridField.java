/*
 * Describes one grid column: its name, caption, java.sql.Types code, optional link page and link
 * field, and an input-type code. The shorter constructors all delegate to the six-argument one,
 * which defaults the type to VARCHAR, both links to null and the input type to 0.
 */
package zalradex.db.comm;

import java.sql.Types;

/**
 * 表格字段
 * */
public final class gridField {

	String name;

	String caption;

	int sqlType;

	String linkPage = null;

	String linkField = null;

	//输入类型
	int gridInputType;

	public gridField(String name, String caption, int sqlType, String linkPage,
			String linkField, int gridInputType) {
		this.name = name;
		this.caption = caption;
		this.sqlType = sqlType;

		this.linkField = linkField;

		this.linkPage = linkPage;

		this.gridInputType = gridInputType;
	}

	public gridField(String name, String caption) {
		this(name, caption, Types.VARCHAR, null, null, 0);
	}

	public gridField(String name, String caption, int sqlType) {
		this(name, caption, sqlType, null, null, 0);
	}

	public gridField(String name, String caption, int sqlType, String linkPage,
			String linkField) {
		this(name, caption, sqlType, linkPage, linkField, 0);
	}

	public int getSqlType() {
		return sqlType;
	}

	public String getName() {
		return name;
	}

	public String getCaption() {
		return caption;
	}

	public String getLinkPage() {
		return linkPage;
	}

	public String getLinkField() {
		return linkField;
	}

	public int getGridInputType() {
		return gridInputType;
	}

	@Override
	public boolean equals(Object obj) {
		// Two fields are equal when their names match exactly, including case. The other
		// properties are ignored.
		if (obj == null || !getClass().isInstance(obj)) {
			return false;
		} else {
			gridField bp = (gridField) obj;
			return name.equals(bp.name);
		}
	}

}
