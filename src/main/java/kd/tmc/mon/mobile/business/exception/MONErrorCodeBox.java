/*
 * Error codes for this module. getCode is the constant's name, and match tells whether a
 * MONException carries this code.
 */
package kd.tmc.mon.mobile.business.exception;

// 资金监控移动端错误码
public enum MONErrorCodeBox {
    // 缺少汇率
    NO_EXCHANGE_RATE;

    public String getCode() {
        return name();
    }

    public boolean match(MONException e) {
        return this == e.getErrorCode();
    }
}
