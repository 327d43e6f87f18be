/*
 * Maps a KClass to the Java class that boxes its values: primitive classes become their wrapper
 * classes and every other class passes through unchanged. It reaches the underlying Java class
 * through Kotlin's internal ClassBasedDeclarationContainer, then chooses the wrapper by the
 * primitive type's name.
 */
package unnamed

import java.lang.Boolean as JavaBoolean
import java.lang.Character as JavaCharacter
import java.lang.Byte as JavaByte
import java.lang.Short as JavaShort
import java.lang.Integer as JavaInteger
import java.lang.Float as JavaFloat
import java.lang.Long as JavaLong
import java.lang.Double as JavaDouble
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // Any KClass implementation that is not class-based makes this cast throw
        // ClassCastException.
        val impl = this as ClassBasedDeclarationContainer
        val jClass = impl.jClass
        if (!jClass.isPrimitive) return jClass as Class<T>

        val name = jClass.name

        // For example, a class whose Java form is int has the name "int" and maps to
        // java.lang.Integer, and "void" maps to Void.
        val newJClass: Class<out T> = when (name) {
            "boolean" -> JavaBoolean::class.java
            "char" -> JavaCharacter::class.java
            "byte" -> JavaByte::class.java
            "short" -> JavaShort::class.java
            "int" -> JavaInteger::class.java
            "float" -> JavaFloat::class.java
            "long" -> JavaLong::class.java
            "double" -> JavaDouble::class.java
            "void" -> Void::class.java
            else -> jClass
        } as Class<out T>

        return newJClass as Class<T>
    }
