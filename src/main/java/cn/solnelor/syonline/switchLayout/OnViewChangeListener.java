/*
 * Callback contract that receives an int identifying the view that changed.
 */
package cn.solnelor.syonline.switchLayout;

public interface OnViewChangeListener {
    public void onViewChange(int view);
}
