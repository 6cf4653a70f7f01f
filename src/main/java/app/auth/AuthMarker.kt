/*
 * Declares an empty interface that carries no members or behavior.
 */
package app.auth

interface AuthMarker {

}
