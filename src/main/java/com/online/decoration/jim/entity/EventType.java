/*
 * Four named event kinds, declared as a plain enum without fields.
 */
package com.online.decoration.jim.entity;

public enum EventType {
    createConversation,
    deleteConversation,
    draft,
    addFriend
}
