/*
 * CreationExtras holder seeded with every entry of another CreationExtras instance.
 */
package app.viewmodel

class MutableCreationExtras : CreationExtras {
    constructor(unused: Int) : this(CreationExtras.Empty)

    constructor(initialExtras: CreationExtras): super() {
        extras.putAll(initialExtras.extras)
    }
}
