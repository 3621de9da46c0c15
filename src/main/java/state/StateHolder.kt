/*
 * Declares an empty class that holds no state and has no members.
 */
package state

class StateHolder
