/*
 * Contract for one block of items: its count, positional lookup and release of resources.
 */
package cn.obvolor.buteldataadapter;

/**
 * DataSet与DataAdapter合作进行提高ListView显示的灵活性；其主要功能是给DataAdapter对应的AdapterView提供具体的数据
 *
 */
public interface DataSet {	

	public int getCount();
	
	/**
	 * The position is relative to this set and starts at zero, since DataAdapter subtracts the
	 * counts of the sets before it.
	 */
	public <T> Object getItem(int position);
	
	public void release();
}
