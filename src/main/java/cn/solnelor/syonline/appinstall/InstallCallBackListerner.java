/*
 * Abstract callback for upgrade-check results: no upgrade, optional upgrade, forced upgrade, or an
 * error with an integer code.
 */
package cn.solnelor.syonline.appinstall;

/**
 * 这个类主要用于给外部提供升级监听器
 */
public abstract class InstallCallBackListerner {
    /**
     * 无需升级
     */
    public abstract void noNeedInstall();

    /**
     * 需要优化升级
     */
    public abstract void needOptimizationInstall();

    public abstract void needForcedInstall();

    public abstract void errorCondition(int errorCode);

}
