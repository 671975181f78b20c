/*
 * Keeps an ordered, growable array of gridField entries, with a separate count of the slots in
 * use. Entries are appended, found by position or by exact name, and removed by name ignoring
 * case, with later entries shifted down. Duplicates are allowed.
 */
package zalradex.db.comm;

/**
 *  表格字段集
 * */
public final class gridFields {

	/**
	 * Only indexes below count hold live entries. The array length is the capacity.
	 */
	private gridField grid_Fields[];//存放表格字段数据

	private int count = 0;

	public gridFields() {
		this(8);
	}

	public gridFields(int initialSize) {
		grid_Fields = new gridField[initialSize];
	}

	public void addField(String name, String caption, int sqlType,
			String linkPage, String linkField, int gridInputType) {
		gridField param = new gridField(name, caption, sqlType, linkPage,
				linkField, gridInputType);
		addField(param);
		param = null;
	}

	public void addField(String name, String caption, int sqlType,
			String linkPage, String linkField) {
		gridField param = new gridField(name, caption, sqlType, linkPage,
				linkField);
		addField(param);
		param = null;
	}

	public void addField(String name, String caption, int sqlType) {
		gridField param = new gridField(name, caption, sqlType);
		addField(param);
		param = null;
	}

	public void addField(String name, String caption) {
		gridField param = new gridField(name, caption);
		addField(param);
		param = null;
	}

	public final gridField getGridFieldAt(int index) {

		// An index out of range gives null instead of an exception.
		if (index < 0)
			return null;
		if (index >= count)
			return null;

		return grid_Fields[index];
	}

	/**
	 * 根据名称取字段属性
	 * 
	 * @param sname
	 * @return
	 */
	public final gridField getGridFieldByName(String sname) {
		// Exact, case-sensitive match that returns the first of any duplicates, while removeField
		// ignores case.
		for (int i = 0; i < count; i++) {
			if (grid_Fields[i].name.equals(sname))
				return grid_Fields[i];
		}
		return null;
	}

	/**
	 * 取字段数量
	 * 
	 * @return
	 */
	public int getCount() {
		return count;
	}

	/**
	 * 清除数据,使计数归零
	 */
	public void clear() {
		// Keeps the current capacity and only clears the references.
		count = 0;

		for (int i = 0; i < grid_Fields.length; i++)
			grid_Fields[i] = null;
	}

	/**
	 * 增加一字段
	 * 
	 * @param param
	 */
	public void addField(gridField param) {
		// A null field is ignored and count does not change.
		if (param == null)
			return;

		ensureCapacity(count + 1);

		grid_Fields[count++] = param;
	}

	private void ensureCapacity(int minCapacity) {
		int oldCapacity = grid_Fields.length;

		if (minCapacity > oldCapacity) {
			gridField oldParams[] = grid_Fields;
			// Grows by three slots each time. For example, starting at 5, the sixth add makes 8
			// and the ninth makes 11. Only the first count entries are copied.
			int newCapacity = oldCapacity + 3;

			grid_Fields = new gridField[newCapacity];
			System.arraycopy(oldParams, 0, grid_Fields, 0, count);

			oldParams = null;
		}
	}

	/**
	 * 取表格总共需要显示的列数
	 * 
	 * @return
	 */
	public int getShowRowCount() {
		int showRowCount = 0;

		for (int i = 0; i < count; i++) {
			if (grid_Fields[i].getGridInputType() != 3) {
				showRowCount++;
			}
		}

		return showRowCount;
	}

	/**
	 * 移除一个字段数据
	 * 
	 * @param sname
	 */
	public void removeField(String sname) {
		int n = count;

		// 倒序查找字段,重复字段时删除最后一个
		for (int i = n -1 ; i > -1; i--) {
			if (grid_Fields[i].name.equalsIgnoreCase(sname)) {
				for (int xx = i; xx < n - 1; xx++) {
					grid_Fields[xx] = grid_Fields[xx + 1];
				}
				count--;

				return;
			}
		}
	}

	/**
	 * 多个字段删除
	 * 
	 * @param namestr
	 *            name1,name2
	 */
	public void removeFields(String namestr) {
		// Names are not trimmed, so "a, b" tries to remove " b".
		String ary[] = namestr.split(",");

		if (ary != null) {
			for (int i = 0; i < ary.length; i++)
				removeField(ary[i]);
		}

		ary = null;
	}

	/**
	 * Adds one instance seven times to a capacity of 5, which forces growth to 8, then adds one
	 * more, so the count printed is 8.
	 */
	public static void main(String args[]) {
		gridFields p = new gridFields(5);
		gridField param = new gridField("abc", "abc");
		p.addField(param);
		p.addField(param);
		p.addField(param);
		p.addField(param);
		p.addField(param);
		p.addField(param);
		p.addField(param);

		p.addField("abc", "abc", java.sql.Types.CHAR);

		System.out.println(" all count:" + p.getCount());

		for (int i = 0; i < p.getCount(); i++) {
			System.out.println("" + i + ":");

			param = p.getGridFieldAt(i);
			if (param != null)
				System.out.print(param.getName());
		}
	}

}
