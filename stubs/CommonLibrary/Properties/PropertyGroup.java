// Stand-in for the maker's properties library: a group of localized texts loaded from a language file.
package CommonLibrary.Properties;

public class PropertyGroup extends PropertyFile {
}
