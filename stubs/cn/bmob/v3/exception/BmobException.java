/* Stand-in for the Bmob SDK's error (see cn.bmob.v3.Bmob). */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    /**
     * Holds only a message here; the SDK's exception also carries a numeric error code.
     */
    public BmobException(String message) {
        super(message);
    }
}
