/*
 * Declares a marker interface with no members, so implementing it adds no behavior.
 */
package callbacks

interface ActivityCallbacks
