/*
 * Group spaces use code 1, the same code as PrivateSpaceType.
 */
package verse.model

object GroupSpaceType: SpaceType(1)
