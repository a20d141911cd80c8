/*
 * A closed set of input kinds, each a singleton: Text or Phone.
 */
package com.evleto.cs.shared_commons.weight.input

sealed interface InputType {
    object Text : InputType
    object Phone : InputType
}
