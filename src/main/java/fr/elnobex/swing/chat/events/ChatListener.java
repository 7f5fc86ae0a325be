/*
 * Empty listener interface for chat events; it declares no methods.
 */
package fr.elnobex.swing.chat.events;

public interface ChatListener {
}
