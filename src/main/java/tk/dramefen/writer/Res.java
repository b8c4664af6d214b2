/*
 * Holds the writer's shared screen state as static fields grouped by screen (menu, file list,
 * project, class and chapter dialogs, editor, settings), so any code in the package can reach the
 * same windows, views, files and flags without passing them around. Every field starts as null,
 * false or zero, except previewTextWatcher, which is built when the settings group is first
 * loaded. Since all state is static, each group holds one set of values for the whole process.
 */
package tk.dramefen.writer;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;

public class Res
{
	public static int lastState = 0;
	static class menu 
	{
		public static FloatView  this_window = null;
		public static boolean exit=false;
		public static FloatView setting_window = null;
		public static FloatView about_window = null;
	}
	static class file_list
	{
		public static int state = 0;
		public static View this_view = null;
		
		public static File currentFile = null;
		public static TextView text_title = null;
		public static ListView list = null;
		public static AdapterFileList adapter = null; 
		static class project_info
		{
			public static String title = null;
			public static String author = null;
		}
	}
	static class menu_new_project
	{
		public static FloatView this_window = null;
		public static EditText name = null;
		public static EditText author = null;
	}
	/**
	 * Each manager group repeats the fields of its matching new group and adds a delete flag and a
	 * target File, while the new groups carry no File at all.
	 */
	static class menu_manager_project
	{
		public static FloatView this_window = null;
		public static EditText name = null;
		public static EditText author = null;
		public static boolean delete = false;
		
		public static File path = null;
	}
	static class menu_new_class
	{
		public static FloatView this_window = null;
		public static EditText name = null;
	}
	static class menu_manager_class
	{
		public static FloatView this_window = null;
		public static EditText name = null;
		public static boolean delete = false;
		public static File path = null;
	}
	static class menu_new_chapter
	{
		public static FloatView this_window = null;
		public static EditText name = null;
	}
	static class menu_manager_chapter
	{
		public static FloatView this_window = null;
		public static EditText name = null;
		public static boolean delete = false;
		public static File path = null;
	}
	static class editor
	{
		public static EditText name = null;
		public static String old_name = null;
		public static TextView menu = null;
		public static EditText text = null;
		public static TextView save = null;
		public static LinearLayout bg = null;
		public static View this_view = null;
		public static File path = null;
		public static boolean reading = false;
		public static boolean exit = false;
		public static String line_space = null;
	}
	static class setting
	{
		public static View this_window = null;
		public static Button exit_editor = null;
		public static SeekBar text_r= null;
		public static SeekBar text_g= null;
		public static SeekBar text_b= null;
		public static SeekBar bg_r= null;
		public static SeekBar bg_g= null;
		public static SeekBar bg_b= null;
		public static TextView preview_text = null;
		public static String raw_text = null;
		public static SeekBar text_size = null;
		public static TextView text_size_num = null;
		public static SeekBar text_offset = null;
		public static TextView text_offset_num = null;
		public static EditText line_space = null;
		public static LinearLayout bg = null;
		/**
		 * Only one watcher exists for the process, so every field it is attached to writes into
		 * the same preview_text.
		 */
		public static TextWatcher previewTextWatcher = new PreviewTextWatcher();
		// Shows the entered text after every line break of the preview text
		static class PreviewTextWatcher implements TextWatcher
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				// raw_text and preview_text must be set before the first edit reaches this
				// watcher, or the call throws NullPointerException. For example, raw_text "a\nb"
				// and input "xx" give "a\nxxb"; text without a line break is shown unchanged.
				preview_text.setText(raw_text.replace("\n", "\n" + s));
			}
			/**
			 * Only afterTextChanged updates the preview; this callback and onTextChanged do
			 * nothing.
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
		};
	}
}
