/*
 * Callback contract that passes a single flag telling whether some data changed.
 */
package cn.obvolor.meeting.data;

public interface PersonInTxlListener {
    void onDataChanged(boolean isChanged);
}
