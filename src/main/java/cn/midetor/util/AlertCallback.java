package cn.midetor.util;

/**
 * Says which Alert button closed the dialog. A back tap calls neither.
 */
public interface AlertCallback {

    void confirm();

    void close();
}
