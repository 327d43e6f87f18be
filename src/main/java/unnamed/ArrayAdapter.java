/*
 * Describes an array type by tag, allocation, length and element size.
 */
package unnamed;

public interface ArrayAdapter<T> {
  String getTag();

  T newArray(int length);

  int getArrayLength(T array);

  int getElementSize();
}
