/*
 * List screen for picking a file, starting at the filesystem root. navigateTo either lists a
 * directory through showFiles or returns a chosen file and closes; showFiles rebuilds fileItems
 * with a current-directory row, an up row when there is a parent, and one row per entry with an
 * icon picked by file ending. onListItemClick maps the clicked row back to a File and calls
 * navigateTo again.
 */
package com.lanrivel.kuaitong;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lanrivel.kuaitong.iconlist.IconItem;
import com.lanrivel.kuaitong.iconlist.IconItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AndroidFileBrowser extends ListActivity
{


	/**
	 * Final and set to RELATIVE, so rows hold names relative to currentDir and clicks rebuild full
	 * paths by prefixing it.
	 */
	private final AnchorMode pathMode = AnchorMode.RELATIVE;


	private List fileItems = new ArrayList();
	private File currentDir = new File("/");

	private Button okButton;

	private void navigateTo(File file)
	{
		if (pathMode == AnchorMode.RELATIVE)
		{
			AndroidFileBrowser.this.setTitle(file.getAbsolutePath() + " :: "
					+ getString(R.string.app_name));
		}
		if (file.isDirectory())
		{
			currentDir = file;
			showFiles(file.listFiles());
		} else
		{
			// The picked file's path goes back to the caller as the result intent's action string.
			setResult(RESULT_OK,  new Intent().setAction(file.toString()));
		    finish();
		}
	}


	private void showFiles(File[] files)
	{
		// listFiles() returns null for directories that cannot be read
		if (files == null)
		{
			files = new File[0];
		}
		fileItems.clear();
		fileItems.add(new IconItem(getString(R.string.current_dir), getResources()
				.getDrawable(R.drawable.folder)));
		// The root has no parent, so no up row is shown there.
		if (currentDir.getParent() != null)
		{
			fileItems.add(new IconItem(getString(R.string.up_one_level), getResources()
					.getDrawable(R.drawable.uponelevel)));
		}
		Drawable iconId;
		for (File file : files)
		{
			if (file.isDirectory())
			{
				iconId = getResources().getDrawable(R.drawable.folder);
			} else if (endsWithAny(file.getName(), getResources().getStringArray(
					R.array.fileEndingImage)))
			{
				iconId = getResources().getDrawable(R.drawable.image);
			} else if (endsWithAny(file.getName(), getResources().getStringArray(
					R.array.fileEndingWebText)))
			{
				iconId = getResources().getDrawable(R.drawable.webtext);
			} else if (endsWithAny(file.getName(), getResources().getStringArray(
					R.array.fileEndingPackage)))
			{
				iconId = getResources().getDrawable(R.drawable.packed);
			} else if (endsWithAny(file.getName(), getResources().getStringArray(
					R.array.fileEndingAudio)))
			{
				iconId = getResources().getDrawable(R.drawable.audio);
			} else
			{
				iconId = getResources().getDrawable(R.drawable.text);
			}
			switch (pathMode)
			{
			case ABSOLUTE:
				fileItems.add(new IconItem(file.getPath(), iconId));
				break;
			case RELATIVE:
				// Names drop the current directory prefix: in /sdcard, /sdcard/a.png becomes
				// /a.png; at the root, /sdcard becomes sdcard.
				int currentPathStringLenght = currentDir.getAbsolutePath().length();
				fileItems.add(new IconItem(file.getAbsolutePath().substring(
						currentPathStringLenght), iconId));
				break;
			
			}
		}

		// Sorting moves the two special rows among the files, so onListItemClick recognises them
		// by label text rather than by position.
		Collections.sort(fileItems);

		IconItemAdapter itemListAdapter = new IconItemAdapter(this);
		itemListAdapter.setItems(fileItems);

		setListAdapter(itemListAdapter);
	}

	/**
	 * Case-sensitive suffix test; an empty endings array gives false.
	 */
	private static boolean endsWithAny(String word, String[] endings)
	{
		for (String currentEnd : endings)
		{
			if (word.endsWith(currentEnd))
				return true;
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Black);

		ListView listView = getListView();
		LayoutInflater localLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listView.addHeaderView(localLayoutInflater.inflate(R.layout.list_header, listView,
				false), null, false);
		this.okButton = ((Button) this.findViewById(R.id.btnOK));

		navigateTo(new File("/"));
		setSelection(0);
	}

	@Override
	protected void onListItemClick(ListView l, View view, int position, long id)
	{
		super.onListItemClick(l, view, position, id);
		String selectedFileString = ((IconItem) fileItems.get((int) id)).getName();
		if (selectedFileString.equals(getString(R.string.current_dir)))
		{
			// Re-listing currentDir picks up changes made on disk since it was last shown.
			navigateTo(currentDir);
			return;
		} else if (selectedFileString.equals(getString(R.string.up_one_level)))
		{
			if (currentDir.getParent() != null)
				navigateTo(currentDir.getParentFile());
			return;
		} else
		{
			File clickedFile = null;
			switch (this.pathMode)
			{
			case ABSOLUTE:
				clickedFile = new File(((IconItem) fileItems.get((int) id)).getName());
				break;
			case RELATIVE:
				// Reverses the relative naming: /sdcard plus /a.png gives /sdcard/a.png, and /
				// plus sdcard gives /sdcard.
				clickedFile = new File(currentDir.getAbsolutePath()
						+ ((IconItem) fileItems.get((int) id)).getName());
				break;
			}
			if (clickedFile != null)
				navigateTo(clickedFile);
			return;
		}
	}

}
