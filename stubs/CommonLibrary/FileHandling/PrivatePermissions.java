// Stand-in for the maker's file-handling library: owner-only access through ACLs where POSIX modes are missing.
package CommonLibrary.FileHandling;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryPermission;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.UserPrincipal;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public final class PrivatePermissions {

    private static final Set<AclEntryPermission> READ_EXECUTE = EnumSet.of(
            AclEntryPermission.READ_DATA,
            AclEntryPermission.READ_ATTRIBUTES,
            AclEntryPermission.READ_NAMED_ATTRS,
            AclEntryPermission.READ_ACL,
            AclEntryPermission.EXECUTE,
            AclEntryPermission.SYNCHRONIZE);

    private PrivatePermissions() {}

    /** Only the owner may use the directory: fully when writable, else list and enter only. */
    public static void restrictDirectory(Path directory, boolean writable) throws IOException {
        ownerOnly(directory, writable ? EnumSet.allOf(AclEntryPermission.class) : READ_EXECUTE);
    }

    /** Only the owner may use the file; write protection is the DOS read-only flag's job. */
    public static void restrictFile(Path file) throws IOException {
        ownerOnly(file, EnumSet.allOf(AclEntryPermission.class));
    }

    /** True when no one but the owner is allowed any access. */
    public static boolean isRestricted(Path path) throws IOException {
        AclFileAttributeView view = view(path);
        UserPrincipal owner = view.getOwner();
        for (AclEntry entry : view.getAcl()) {
            if (entry.type() == AclEntryType.ALLOW && !entry.principal().equals(owner)) {
                return false;
            }
        }
        return true;
    }

    private static void ownerOnly(Path path, Set<AclEntryPermission> permissions) throws IOException {
        AclFileAttributeView view = view(path);
        view.setAcl(List.of(AclEntry.newBuilder()
                .setType(AclEntryType.ALLOW)
                .setPrincipal(view.getOwner())
                .setPermissions(permissions)
                .build()));
    }

    private static AclFileAttributeView view(Path path) throws IOException {
        AclFileAttributeView view = Files.getFileAttributeView(
                path, AclFileAttributeView.class, LinkOption.NOFOLLOW_LINKS);
        if (view == null) {
            throw new IOException("No access control lists on the store of " + path);
        }
        return view;
    }
}
