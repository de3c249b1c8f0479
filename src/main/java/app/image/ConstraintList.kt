/*
 * Keeps image constraints in insertion order; getConstraints returns the backing list itself.
 */
package app.image

class ConstraintList {
    private val constraints = ArrayList<ImageConstraint>()
    fun addConstraint(constraint: ImageConstraint) {
        constraints.add(constraint)
    }

    fun getConstraints(): List<ImageConstraint> = constraints
}
