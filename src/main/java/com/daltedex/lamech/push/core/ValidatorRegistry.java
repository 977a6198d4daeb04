package com.daltedex.lamech.push.core;

/**
 * Holds the validator that new and stored events pass through.
 */
class ValidatorRegistry {
    private static final ValidatorRegistry INSTANCE = new ValidatorRegistry();
    /**
     * One shared instance. SchemaValidator holds no fields, so sharing it carries no state between
     * calls.
     */
    private final SchemaValidator mSchemaValidator = new SchemaValidator();

    static ValidatorRegistry getInstance() {
        return INSTANCE;
    }

    SchemaValidator getSchemaValidator() {
        return mSchemaValidator;
    }
}
