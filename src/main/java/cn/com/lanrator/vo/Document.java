/*
 * Plain holder for one local document and the progress of its upload and conversion, accessed only
 * through getters and setters. During conversion the two counters are read together, so progress
 * is nCurPage out of upload_percentage pages. For example, status 2 with upload_percentage 12 and
 * nCurPage 3 means 3 of 12 pages are converted.
 */
package cn.com.lanrator.vo;

/**
 * 文档: 本地文件及其上传/转换状态
 */
public class Document
{
	private String fileName;		// 文件名
	private String filePath;		// 本地路径 (也是 docinfo 里的键)
	private String fileType;		// 扩展名, 如 ".pdf"
	private String localPath;		// 服务器上转换后的文档 (分享用)
	/**
	 * Defaults to false, so a new document starts unselected.
	 */
	private boolean checked;		// 搜索列表里是否选中
	/**
	 * A new Document starts at 0, the not-uploaded state, because int fields default to zero.
	 */
	private int status;				// 0 未上传, 1 上传中, 2 转换中, 3 完成, 4 失败
	private int upload_percentage;	// 上传百分比 (转换中为总页数)
	private int nCurPage;			// 已转换页数

	public Document()
	{
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String fileName)
	{
		this.fileName = fileName;
	}

	public String getFilePath()
	{
		return filePath;
	}

	public void setFilePath(String filePath)
	{
		this.filePath = filePath;
	}

	public String getFileType()
	{
		return fileType;
	}

	public void setFileType(String fileType)
	{
		this.fileType = fileType;
	}

	public String getLocalPath()
	{
		return localPath;
	}

	public void setLocalPath(String localPath)
	{
		this.localPath = localPath;
	}

	public boolean isChecked()
	{
		return checked;
	}

	public void setChecked(boolean checked)
	{
		this.checked = checked;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public int getUpload_percentage()
	{
		return upload_percentage;
	}

	public void setUpload_percentage(int upload_percentage)
	{
		this.upload_percentage = upload_percentage;
	}

	public int getnCurPage()
	{
		return nCurPage;
	}

	public void setnCurPage(int nCurPage)
	{
		this.nCurPage = nCurPage;
	}
}
