/*
 * Callback handing over two Person lists, outList and inList, after a data source changes.
 */
package cn.obvolor.meeting.data;

import cn.obvolor.menuview.vo.Person;

import java.util.List;

/**
 * 数据源发生改变的通知
 * 
 * */
public interface DataChangedListener {
    void onDataChanged(List<Person> outList, List<Person> inList);
}
