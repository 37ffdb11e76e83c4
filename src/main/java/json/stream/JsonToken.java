package json.stream;

/** JSON 流中的记号类型。 */
public enum JsonToken {
    /** 数组数据的首部 */
    BEGIN_ARRAY,
    /** 已数组数据的末尾 */
    END_ARRAY,
    /** 对象数据的开端 */
    BEGIN_OBJECT,
    /** 对象数据的终止 */
    END_OBJECT,
    /** 名称、应为字符串 */
    NAME,
    /** 指定字符串值 */
    STRING,
    /** 指定数字值 */
    NUMBER,
    /** 指定布尔值 */
    BOOLEAN,
    /** 指定 null 值 */
    NULL,
    /** 已取实体数据的末尾 */
    END_DOCUMENT;
}
