/*
 * Carries the outcome of a file operation as a ResultCode plus an optional message, with success
 * derived from the code being SUCCESS. fromException maps file-system exceptions to codes.
 * prepareFile checks the parent directories and the target file and creates whatever is missing.
 * It returns the first problem it finds as a result instead of throwing.
 */
package ApplicationFramework.fileio;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class OperationResult
{
	private final boolean success;
	private final ResultCode status;
	private final String message;

	public OperationResult()
	{
		this.success = true;
		this.status = ResultCode.SUCCESS;
		this.message = null;
	}

	public OperationResult(ResultCode status)
	{
		// The check compares references, so only the shared SUCCESS instance counts as success.
		this.success = status == ResultCode.SUCCESS;
		this.status = status;
		this.message = null;
	}

	public OperationResult(ResultCode status, String message)
	{
		this.success = status == ResultCode.SUCCESS;
		this.status = status;
		this.message = message;
	}

	public boolean isSuccess()
	{
		return success;
	}

	public ResultCode getStatus()
	{
		return status;
	}

	public String getMessage()
	{
		return message;
	}

	public String describe()
	{
		var sb = new StringBuilder();
		sb.append(getStatus().getMessage()).append("\r\n");
		sb.append(getMessage());
		return sb.toString();
	}

	public static OperationResult fromException(Exception e)
	{
		// AccessDeniedException, NoSuchFileException and FileAlreadyExistsException extend
		// FileSystemException, and that extends IOException, so the specific branches must come
		// first or they would never match.
		if (e instanceof java.nio.file.AccessDeniedException)
		{
			return new OperationResult(ResultCode.ACCESS_DENIED, e.getMessage());
		}
		else if (e instanceof java.nio.file.NoSuchFileException)
		{
			var ex = (java.nio.file.NoSuchFileException) e;
			return new OperationResult(ResultCode.DIRECTORY_DOESNT_EXISTS,
					"Missing path: " + ex.getFile());
		}
		else if (e instanceof java.nio.file.FileAlreadyExistsException)
		{
			var ex = (java.nio.file.FileAlreadyExistsException) e;
			return new OperationResult(ResultCode.FILE_ALREADY_EXISTS_AS_DIRECTORY,
					"Existing directory: " + ex.getFile());
		}
		else if (e instanceof java.nio.file.FileSystemException)
		{
			// Keywords are matched in lower case and in this order. "No space left on device" maps
			// to DISK_SPACE_ERROR, and a message holding both "space" and "denied" also maps to
			// DISK_SPACE_ERROR.
			var msg = e.getMessage().toLowerCase();

			if (msg.contains("space") || msg.contains("disk full"))
			{
				return new OperationResult(ResultCode.DISK_SPACE_ERROR, e.getMessage());
			}
			else if (msg.contains("lock") || msg.contains("being used"))
			{
				return new OperationResult(ResultCode.FILE_LOCKED, e.getMessage());
			}
			else if (msg.contains("permission") || msg.contains("denied"))
			{
				return new OperationResult(ResultCode.PERMISSION_DENIED, e.getMessage());
			}

			return new OperationResult(ResultCode.IO_ERROR, e.getMessage());
		}
		else if (e instanceof java.io.IOException)
		{
			return new OperationResult(ResultCode.IO_ERROR, e.getMessage());
		}

		return new OperationResult(ResultCode.UNEXPECTED_ERROR, e.getMessage());
	}

	public static OperationResult prepareFile(Path path)
	{
		// A plain file name lies in the working directory.
		var dir = path.toAbsolutePath().getParent();
		// Only one level above a missing directory is checked. For /a/b/c.txt with /a/b missing,
		// /a must exist and be writable, or the result is a failure.
		if (!Files.exists(dir))
		{
			var parentDirectory = dir.getParent();

			if (parentDirectory != null && Files.exists(parentDirectory))
			{
				if (!Files.isWritable(parentDirectory))
				{
					return new OperationResult(ResultCode.PARENT_DIRECTORY_NOT_WRITABLE);
				}
			}
			else
			{
				var status = ResultCode.PARENT_DIRECTORY_NOT_EXISTS;
				// A directory at the file-system root has no parent, so no path is reported.
				var message = (parentDirectory != null)
						? "parentDirectory: " + parentDirectory.toAbsolutePath()
						: "";

				return new OperationResult(status, message);
			}
		}
		else if (!Files.isDirectory(dir))
		{
			return new OperationResult(ResultCode.PATH_IS_NOT_DIRECTORY,
					"path: " + dir.toAbsolutePath());
		}
		else if (!Files.isWritable(dir))
		{
			return new OperationResult(ResultCode.DIRECTORY_NOT_WRITABLE,
					"directory: " + dir.toAbsolutePath());
		}

		// An existing writable file is left as it is, since createFile below runs only when the
		// path is absent.
		if (Files.exists(path))
		{
			if (Files.isDirectory(path))
			{
				return new OperationResult(ResultCode.FILE_ALREADY_EXISTS_AS_DIRECTORY,
						"path: " + path.toAbsolutePath());
			}
			if (!Files.isWritable(path))
			{
				return new OperationResult(ResultCode.FILE_NOT_WRITABLE,
						"file: " + path.toAbsolutePath());
			}
		}

		try
		{
			if (!Files.exists(dir))
			{
				Files.createDirectories(dir);
			}
			if (!Files.exists(path))
			{
				Files.createFile(path);
			}
			return new OperationResult(ResultCode.SUCCESS);
		}
		catch (IOException e)
		{
			// A file created between the check and createFile raises FileAlreadyExistsException,
			// which maps to FILE_ALREADY_EXISTS_AS_DIRECTORY.
			return fromException(e);
		}
	}
}
