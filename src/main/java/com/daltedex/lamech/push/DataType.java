package com.daltedex.lamech.push;

import com.daltedex.lamech.push.schema.ATData;

/**
 * The kinds of message data a Lamech event carries, with the schema class each is read into.
 */
public enum DataType {
    /**
     * An event's data type must equal this constant name exactly, since valueOf is case-sensitive.
     */
    RECOMMEND_ANDROID_PUSH_SCHEMA_V1(ATData.RecommendAndroidPushSchemaV1.class);

    private final Class<?> schemaClass;

    DataType(Class<?> schemaClass) {
        this.schemaClass = schemaClass;
    }

    public Class<?> getSchemaClass() {
        return schemaClass;
    }
}
