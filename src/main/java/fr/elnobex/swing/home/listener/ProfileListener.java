/*
 * An empty interface, taken as a parameter by the profile pager adapter's constructor.
 */
package fr.elnobex.swing.home.listener;

public interface ProfileListener {

}
