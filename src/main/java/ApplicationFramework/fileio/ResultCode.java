/*
 * Defines shared status constants, each holding a LocalizedText that getMessage reads. The
 * constants other than SUCCESS receive their localized messages only through bindWriteMessages, so
 * the text shown depends on whether and when that binding ran.
 */
package ApplicationFramework.fileio;

import ApplicationFramework.ApplicationMessages;

import CommonLibrary.Properties.text.LocalizedText;

public class ResultCode
{
	/**
	 * Mutable, and each constant is a single shared instance, so setMessage changes the text every
	 * holder of that code sees.
	 */
	private LocalizedText message;

	public ResultCode(String message)
	{
		this.message = LocalizedText.of(message);
	}

	public void setMessage(LocalizedText message)
	{
		this.message = message;
	}

	/**
	 * Callers compare these instances by reference, so a newly constructed ResultCode never counts
	 * as SUCCESS.
	 */
	public static final ResultCode SUCCESS = new ResultCode("Success");
	public static final ResultCode DIRECTORY_DOESNT_EXISTS = new ResultCode("");
	public static final ResultCode DIRECTORY_NOT_WRITABLE = new ResultCode("");
	public static final ResultCode PARENT_DIRECTORY_NOT_WRITABLE = new ResultCode("");
	public static final ResultCode PATH_IS_NOT_DIRECTORY = new ResultCode("");
	public static final ResultCode FILE_ALREADY_EXISTS_AS_DIRECTORY = new ResultCode("");
	public static final ResultCode FILE_NOT_WRITABLE = new ResultCode("");
	public static final ResultCode ACCESS_DENIED = new ResultCode("");
	public static final ResultCode IO_ERROR = new ResultCode("");
	public static final ResultCode DISK_SPACE_ERROR = new ResultCode("");
	public static final ResultCode FILE_LOCKED = new ResultCode("");
	public static final ResultCode INVALID_PATH = new ResultCode("");
	public static final ResultCode UNEXPECTED_ERROR = new ResultCode("");
	public static final ResultCode PARENT_DIRECTORY_NOT_EXISTS = new ResultCode("");
	public static final ResultCode PERMISSION_DENIED = new ResultCode("");

	/**
	 * Rebinds all constants except SUCCESS, which keeps its own text. Calling it again replaces
	 * the earlier texts.
	 */
	public static void bindWriteMessages(ApplicationMessages messages)
	{
		DIRECTORY_DOESNT_EXISTS.setMessage(messages.FILE_WRITE_DIRECTORY_DOESNT_EXISTS);
		DIRECTORY_NOT_WRITABLE.setMessage(messages.FILE_WRITE_DIRECTORY_NOT_WRITABLE);
		PARENT_DIRECTORY_NOT_WRITABLE.setMessage(messages.FILE_WRITE_PARENT_DIRECTORY_NOT_WRITABLE);
		PATH_IS_NOT_DIRECTORY.setMessage(messages.FILE_WRITE_PATH_IS_NOT_DIRECTORY);
		FILE_ALREADY_EXISTS_AS_DIRECTORY.setMessage(messages.FILE_WRITE_FILE_ALREADY_EXISTS_AS_DIRECTORY);
		FILE_NOT_WRITABLE.setMessage(messages.FILE_WRITE_FILE_NOT_WRITABLE);
		ACCESS_DENIED.setMessage(messages.FILE_WRITE_ACCESS_DENIED);
		IO_ERROR.setMessage(messages.FILE_WRITE_IO_ERROR);
		DISK_SPACE_ERROR.setMessage(messages.FILE_WRITE_DISK_SPACE_ERROR);
		FILE_LOCKED.setMessage(messages.FILE_WRITE_FILE_LOCKED);
		INVALID_PATH.setMessage(messages.FILE_WRITE_INVALID_PATH);
		UNEXPECTED_ERROR.setMessage(messages.FILE_WRITE_UNEXPECTED_ERROR);
		PARENT_DIRECTORY_NOT_EXISTS.setMessage(messages.FILE_WRITE_PARENT_DIRECTORY_NOT_EXISTS);
		PERMISSION_DENIED.setMessage(messages.FILE_WRITE_PERMISSION_DENIED);
	}

	public String getMessage()
	{
		return message.getText();
	}
}
