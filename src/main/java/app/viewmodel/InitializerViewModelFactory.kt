/*
 * ViewModel factory that finds the initializer whose class equals the requested class and calls it
 * with the supplied creation extras.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InitializerViewModelFactory(
    vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {

    /**
     * Always throws, so this factory works only through the overload that receives CreationExtras.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        throw UnsupportedOperationException(
            "Factory.create(String) is unsupported.  This Factory requires " +
                    "`CreationExtras` to be passed into `create` method."
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        var viewModel: T? = null

        // The last initializer registered for the class wins
        initializers.forEach {
            if (it.clazz == modelClass) {
                viewModel = it.initializer(extras) as T
            }
        }

        // When no initializer matches, viewModel stays null, and an IllegalArgumentException
        // naming the class is thrown.
        if (viewModel == null) {
            throw IllegalArgumentException("No initializer set for given class ${modelClass.name}")
        }

        return viewModel!!
    }
}
