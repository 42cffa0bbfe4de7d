/*
 * An unchecked exception whose message is the error code's name. It keeps the code and its
 * arguments, such as the list of currency names that AmountHandler.sumAmount passes for missing
 * rates.
 */
package kd.tmc.mon.mobile.business.exception;

// 资金监控移动端业务异常，携带错误码及其参数
public class MONException extends RuntimeException {
    private final MONErrorCodeBox errorCode;
    private final Object[] args;

    public MONException(MONErrorCodeBox errorCode, Object... args) {
        super(errorCode.getCode());
        this.errorCode = errorCode;
        this.args = args;
    }

    public MONErrorCodeBox getErrorCode() {
        return errorCode;
    }

    public Object[] getArgs() {
        return args;
    }
}
