/*
 * Checked IOException carrying only a detail message, for JSON stream errors.
 */
package json.stream;

import java.io.IOException;

/** JSON 流处理中的异常。 */
public final class JsonException extends IOException {

    public JsonException(String detailMessage) {
        super(detailMessage);
    }
}
