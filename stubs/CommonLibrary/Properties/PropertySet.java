// Stand-in for the maker's properties library: a group of localized texts, under another name.
package CommonLibrary.Properties;

public class PropertySet extends PropertyGroup {
}
