/*
 * Drives a writing app from one activity: a folder list under /sdcard/Writer/, several floating
 * dialogs, a text editor and a settings panel, all kept in static fields of Res. onCreate runs
 * FloatView.ready, initView, refreshProjectList and loadSetting in that order, because each step
 * reads screen sizes or views stored by the one before. Listener classes and other code report
 * back through the static handler, whose MessageHandler turns integer codes into toasts, list
 * refreshes, opening or closing the editor, and loading or saving settings. Res.file_list.state
 * records which screen is shown, and onKeyDown reads it to move the back key up one folder or to
 * finish.
 */
package tk.dramefen.writer;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends Activity {
	/**
	 * Top folder of the file list; it is created in initView if it does not exist yet.
	 */
	public static final String ROOT = "/sdcard/Writer/";
	private static final File root = new File(ROOT);
	private static final ListenerList listenerList = new ListenerList();
	/**
	 * Not final because each onCreate builds a new ListenerButton around the current application
	 * context. The other listeners are created once and shared by every instance of the activity.
	 */
	private static ListenerButton listener;
	private static final ListenerEditor listenerEditor = new ListenerEditor(); 
	private static final ListenerSeekBar listenerSeekBar = new ListenerSeekBar();
	public static Handler handler; 

	protected void onCreate(Bundle bundle) {
		ADRTLogCatReader.onContext(this, "com.aide.ui");
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Must run before initView, which builds FloatView windows and sizes them from
		// FloatView.scrWidth and scrHeight.
		FloatView.ready(getApplicationContext(),getWindowManager());
		// The handler is public and static so other classes can post the message codes handled in
		// MessageHandler; it is replaced on every onCreate.
		handler = new MessageHandler();
		// Created before initView because initView registers this instance on every button.
		listener = new ListenerButton(getApplicationContext());
		initView();
		// refreshProjectList and loadSetting both use views that initView has just stored in Res,
		// so they must follow it.
		refreshProjectList();
		loadSetting();
		// The file list is the first screen shown; the editor view is only swapped in by message
		// 2.
		setContentView(Res.file_list.this_view);
	}

	private void initView() {
		LayoutInflater inflater= getLayoutInflater();
		/* 初始化文件列表
		 */
		Res.file_list.this_view = inflater.inflate(R.layout.file_list, null);
		// The list always starts at the root folder, whatever folder was open before the activity
		// was recreated.
		Res.file_list.currentFile = root;
		if (!Res.file_list.currentFile.exists()) {
			Res.file_list.currentFile.mkdirs();
		}
		Res.file_list.text_title = (TextView) Res.file_list.this_view.findViewById(R.id.filelist_text_title);
		Res.file_list.list = (ListView) Res.file_list.this_view.findViewById(R.id.filelist_list);
		// The adapter starts empty and is filled by refreshProjectList.
		Res.file_list.adapter = new AdapterFileList(getApplicationContext(), new ArrayList<File>());
		Res.file_list.list.setAdapter(Res.file_list.adapter);

		/* 初始化新建项目浮动窗 */
		Res.menu_new_project.this_window = new FloatView(R.layout.menu_add_project);
		Res.menu_new_project.this_window.setMod("outside touch hide");
		// Width scrWidth-64 with X at 32 leaves a 32-pixel margin on each side. On a 1080x1920
		// screen this gives width 1016, height 640 and Y 320.
		Res.menu_new_project.this_window.setWidth(FloatView.scrWidth-64);
		Res.menu_new_project.this_window.setX(32);
		Res.menu_new_project.this_window.setHeight(FloatView.scrHeight/3);
		Res.menu_new_project.this_window.setY(FloatView.scrHeight / 6);
		Res.menu_new_project.name = (EditText) Res.menu_new_project.this_window.getView().findViewById(R.id.menuaddproject_name);
		Res.menu_new_project.author = (EditText) Res.menu_new_project.this_window.getView().findViewById(R.id.menuaddproject_author);
		// The title view is set as the move view.
		Res.menu_new_project.this_window.setMoveView(Res.menu_new_project.this_window.getView().findViewById(R.id.menuaddproject_title));
		
		/* 初始化管理项目浮动窗 */
		Res.menu_manager_project.this_window = new FloatView(R.layout.menu_manager_project);
		Res.menu_manager_project.this_window.setMod("outside touch hide");
		Res.menu_manager_project.this_window.setWidth(FloatView.scrWidth-64);
		Res.menu_manager_project.this_window.setX(32);
		Res.menu_manager_project.this_window.setHeight(FloatView.scrHeight/3);
		Res.menu_manager_project.this_window.setY(FloatView.scrHeight / 6);
		Res.menu_manager_project.name = (EditText) Res.menu_manager_project.this_window.getView().findViewById(R.id.menumanagerproject_name);
		Res.menu_manager_project.author = (EditText) Res.menu_manager_project.this_window.getView().findViewById(R.id.menumanagerproject_author);
		Res.menu_manager_project.this_window.setMoveView(Res.menu_manager_project.this_window.getView().findViewById(R.id.menumanagerproject_title));
		
		/* 初始化新建章节浮动窗 */
		Res.menu_new_class.this_window = new FloatView(R.layout.menu_add_class);
		Res.menu_new_class.this_window.setMod("outside touch hide");
		Res.menu_new_class.this_window.setWidth(FloatView.scrWidth-64);
		Res.menu_new_class.this_window.setX(32);
		// The class and chapter dialogs have one name field, so they use a quarter of the screen
		// height instead of a third.
		Res.menu_new_class.this_window.setHeight(FloatView.scrHeight/4);
		Res.menu_new_class.this_window.setY(FloatView.scrHeight / 6);
		Res.menu_new_class.name = (EditText) Res.menu_new_class.this_window.getView().findViewById(R.id.menuaddclass_name);
		Res.menu_new_class.this_window.setMoveView(Res.menu_new_class.this_window.getView().findViewById(R.id.menuaddclass_title));
		
		/* 初始化管理章节浮动窗 */
		Res.menu_manager_class.this_window = new FloatView(R.layout.menu_manager_class);
		Res.menu_manager_class.this_window.setMod("outside touch hide");
		Res.menu_manager_class.this_window.setWidth(FloatView.scrWidth-64);
		Res.menu_manager_class.this_window.setX(32);
		Res.menu_manager_class.this_window.setHeight(FloatView.scrHeight/4);
		Res.menu_manager_class.this_window.setY(FloatView.scrHeight / 6);
		Res.menu_manager_class.name = (EditText) Res.menu_manager_class.this_window.getView().findViewById(R.id.menumanagerclass_name);
		Res.menu_manager_class.this_window.setMoveView(Res.menu_manager_class.this_window.getView().findViewById(R.id.menumanagerclass_title));
		
		/* 初始化新建页面浮动窗 */
		Res.menu_new_chapter.this_window = new FloatView(R.layout.menu_add_chapter);
		Res.menu_new_chapter.this_window.setMod("outside touch hide");
		Res.menu_new_chapter.this_window.setWidth(FloatView.scrWidth-64);
		Res.menu_new_chapter.this_window.setX(32);
		Res.menu_new_chapter.this_window.setHeight(FloatView.scrHeight/4);
		Res.menu_new_chapter.this_window.setY(FloatView.scrHeight / 6);
		Res.menu_new_chapter.name = (EditText) Res.menu_new_chapter.this_window.getView().findViewById(R.id.menuaddchapter_name);
		Res.menu_new_chapter.this_window.setMoveView(Res.menu_new_chapter.this_window.getView().findViewById(R.id.menuaddchapter_title));
		
		/* 初始化管理页面浮动窗 */
		Res.menu_manager_chapter.this_window = new FloatView(R.layout.menu_manager_chapter);
		Res.menu_manager_chapter.this_window.setMod("outside touch hide");
		Res.menu_manager_chapter.this_window.setWidth(FloatView.scrWidth-64);
		Res.menu_manager_chapter.this_window.setX(32);
		Res.menu_manager_chapter.this_window.setHeight(FloatView.scrHeight/4);
		Res.menu_manager_chapter.this_window.setY(FloatView.scrHeight / 6);
		Res.menu_manager_chapter.name = (EditText) Res.menu_manager_chapter.this_window.getView().findViewById(R.id.menumanagerchapter_name);
		Res.menu_manager_chapter.this_window.setMoveView(Res.menu_manager_chapter.this_window.getView().findViewById(R.id.menumanagerchapter_title));
		
		/* 初始化菜单浮动窗 */
		Res.menu.this_window = new FloatView(R.layout.menu);
		Res.menu.this_window.setMod("outside touch hide");
		// The main menu sits at the top-left corner, a third of the screen wide and a quarter
		// high; on 1080x1920 that is 360 by 480.
		Res.menu.this_window.setWidth(FloatView.scrWidth/3);
		Res.menu.this_window.setX(0);
		Res.menu.this_window.setHeight(FloatView.scrHeight/4);
		Res.menu.this_window.setY(0);
		
		/* 初始化关于浮动窗 */
		Res.menu.about_window = new FloatView(R.layout.menu_about);
		Res.menu.about_window.setMod("outside touch hide");
		Res.menu.about_window.setWidth(FloatView.scrWidth-64);
		Res.menu.about_window.setX(32);
		Res.menu.about_window.setHeight(FloatView.scrHeight/4);
		Res.menu.about_window.setY(FloatView.scrHeight / 6);
		
		/* 初始化编辑器 */
		Res.editor.this_view = inflater.inflate(R.layout.editor, null);
		Res.editor.bg = (LinearLayout) Res.editor.this_view.findViewById(R.id.editor_bg);
		Res.editor.menu = (TextView) Res.editor.this_view.findViewById(R.id.editor_menu);
		Res.editor.save = (TextView) Res.editor.this_view.findViewById(R.id.editor_save);
		Res.editor.name = (EditText) Res.editor.this_view.findViewById(R.id.editor_name);
		Res.editor.text = (EditText) Res.editor.this_view.findViewById(R.id.editor_text);
		
		/* 初始化设置浮动窗 */
		Res.setting.this_window = inflater.inflate(R.layout.menu_setting,null);
		Res.setting.text_r = (SeekBar) Res.setting.this_window.findViewById(R.id.menusetting_text_r);
		Res.setting.text_g = (SeekBar) Res.setting.this_window.findViewById(R.id.menusetting_text_g);
		Res.setting.text_b = (SeekBar) Res.setting.this_window.findViewById(R.id.menusetting_text_b);
		Res.setting.bg_r = (SeekBar) Res.setting.this_window.findViewById(R.id.menusetting_bg_r);
		Res.setting.bg_g = (SeekBar) Res.setting.this_window.findViewById(R.id.menusetting_bg_g);
		Res.setting.bg_b = (SeekBar) Res.setting.this_window.findViewById(R.id.menusetting_bg_b);
		Res.setting.text_size = (SeekBar) Res.setting.this_window.findViewById(R.id.menusetting_text_size);
		Res.setting.text_offset = (SeekBar) Res.setting.this_window.findViewById(R.id.menusetting_text_offset);
		// Colour channel bars stop at 255, the top of the 0 to 255 range Color.rgb takes.
		Res.setting.text_r.setMax(255);
		Res.setting.text_g.setMax(255);
		Res.setting.text_b.setMax(255);
		Res.setting.bg_r.setMax(255);
		Res.setting.bg_g.setMax(255);
		Res.setting.bg_b.setMax(255);
		// Text size can be set from 0 to 64.
		Res.setting.text_size.setMax(64);
		Res.setting.text_offset.setMax(255);
		Res.setting.bg = (LinearLayout) Res.setting.this_window.findViewById(R.id.menusetting_bg);
		Res.setting.preview_text = (TextView) Res.setting.this_window.findViewById(R.id.menusetting_preview_text);
		Res.setting.text_size_num = (TextView) Res.setting.this_window.findViewById(R.id.menusetting_text_size_number);
		Res.setting.text_offset_num = (TextView) Res.setting.this_window.findViewById(R.id.menusetting_text_offset_number);
		Res.setting.line_space = (EditText) Res.setting.this_window.findViewById(R.id.menusetting_line_space);
		Res.setting.exit_editor = (Button) Res.setting.this_window.findViewById(R.id.menusetting_exit_editor);
		// Keeps the preview text as written in the layout, before loadSetting indents it. Each
		// reload indents this copy rather than the shown text, so the indentation never builds up.
		Res.setting.raw_text = Res.setting.preview_text.getText().toString();
		
		/* 初始化编辑器设置浮动窗 */
		Res.menu.setting_window = new FloatView(Res.setting.this_window);
		Res.menu.setting_window.setMod("outside touch hide");
		Res.menu.setting_window.setWidth(FloatView.scrWidth);
		Res.menu.setting_window.setX(0);
		Res.menu.setting_window.setHeight(FloatView.scrHeight);
		Res.menu.setting_window.setY(0);
		
		/* 注册事件监听 */
		Res.file_list.list.setOnItemClickListener(listenerList);
		Res.file_list.list.setOnItemLongClickListener(listenerList);
		// One ListenerButton instance receives the clicks of every button registered in this
		// block.
		Res.file_list.this_view.findViewById(R.id.filelist_button_add).setOnClickListener(listener);
		Res.file_list.this_view.findViewById(R.id.filelist_button_menu).setOnClickListener(listener);
		Res.menu_new_project.this_window.getView().findViewById(R.id.menuaddproject_cancel).setOnClickListener(listener);
		Res.menu_new_project.this_window.getView().findViewById(R.id.menuaddproject_confire).setOnClickListener(listener);
		Res.menu_manager_project.this_window.getView().findViewById(R.id.menumanagerproject_cancel).setOnClickListener(listener);
		Res.menu_manager_project.this_window.getView().findViewById(R.id.menumanagerproject_confire).setOnClickListener(listener);
		Res.menu_manager_project.this_window.getView().findViewById(R.id.menumanagerproject_output).setOnClickListener(listener);
		Res.menu_manager_project.this_window.getView().findViewById(R.id.menumanagerproject_delete).setOnClickListener(listener);
		Res.menu_new_class.this_window.getView().findViewById(R.id.menuaddclass_cancel).setOnClickListener(listener);
		Res.menu_new_class.this_window.getView().findViewById(R.id.menuaddclass_confire).setOnClickListener(listener);
		Res.menu_manager_class.this_window.getView().findViewById(R.id.menumanagerclass_cancel).setOnClickListener(listener);
		Res.menu_manager_class.this_window.getView().findViewById(R.id.menumanagerclass_confire).setOnClickListener(listener);
		Res.menu_manager_class.this_window.getView().findViewById(R.id.menumanagerclass_delete).setOnClickListener(listener);
		Res.menu_new_chapter.this_window.getView().findViewById(R.id.menuaddchapter_cancel).setOnClickListener(listener);
		Res.menu_new_chapter.this_window.getView().findViewById(R.id.menuaddchapter_confire).setOnClickListener(listener);
		Res.menu_manager_chapter.this_window.getView().findViewById(R.id.menumanagerchapter_cancel).setOnClickListener(listener);
		Res.menu_manager_chapter.this_window.getView().findViewById(R.id.menumanagerchapter_confire).setOnClickListener(listener);
		Res.menu_manager_chapter.this_window.getView().findViewById(R.id.menumanagerchapter_delete).setOnClickListener(listener);
		Res.menu.this_window.getView().findViewById(R.id.menu_setting).setOnClickListener(listener);
		Res.menu.this_window.getView().findViewById(R.id.menu_about).setOnClickListener(listener);
		Res.menu.this_window.getView().findViewById(R.id.menu_exit).setOnClickListener(listener);
		Res.editor.menu.setOnClickListener(listener);
		Res.editor.save.setOnClickListener(listener);
		Res.editor.text.addTextChangedListener(listenerEditor);
		Res.setting.this_window.findViewById(R.id.menusetting_cancel).setOnClickListener(listener);
		Res.setting.this_window.findViewById(R.id.menusetting_confire).setOnClickListener(listener);
		Res.setting.this_window.findViewById(R.id.menusetting_exit_editor).setOnClickListener(listener);
		Res.setting.text_r.setOnSeekBarChangeListener(listenerSeekBar);
		Res.setting.text_g.setOnSeekBarChangeListener(listenerSeekBar);
		Res.setting.text_b.setOnSeekBarChangeListener(listenerSeekBar);
		Res.setting.bg_r.setOnSeekBarChangeListener(listenerSeekBar);
		Res.setting.bg_g.setOnSeekBarChangeListener(listenerSeekBar);
		Res.setting.bg_b.setOnSeekBarChangeListener(listenerSeekBar);
		Res.setting.text_offset.setOnSeekBarChangeListener(listenerSeekBar);
		Res.setting.text_size.setOnSeekBarChangeListener(listenerSeekBar);
		// The line-space field uses a watcher kept in Res.setting, not a listener of this class.
		Res.setting.line_space.addTextChangedListener(Res.setting.previewTextWatcher);
	}

	// 刷新所查看的项目列表
	public void refreshProjectList() {
		// Lists whichever folder Res.file_list.currentFile points at, which the list listener and
		// onKeyDown change as the user moves between folders.
		File file = Res.file_list.currentFile;
		File files[] = file.listFiles();
		// listFiles gives null when the folder cannot be listed; the list is then empty.
		if (files == null) {
			files = new File[0];
		}
		// Sorted with FileComparator before display; the list shows that order.
		Arrays.sort(files,new FileComparator());
		ArrayList<File> projects = new ArrayList<File>();
		for (int i = 0; i < files.length; i++) {
			projects.add(files[i]);
		}
		Res.file_list.adapter.setFileList(projects);
		// The title is the last path part; for the root folder "/sdcard/Writer/" it is "Writer".
		Res.file_list.text_title.setText(file.getName());
	}

	// 从配置文件读取设置
	private void loadSetting() {
		// Reads and saves use the same private "setting" preferences file and the same keys.
		android.content.SharedPreferences sp=getSharedPreferences("setting", Context.MODE_PRIVATE);
		
		// Defaults for a first run: dark blue text rgb(0,0,80) on white, 8-pixel padding, size 16
		// and a line prefix of eight spaces.
		int  text_r=sp.getInt("text_r", 0);
		int  text_g=sp.getInt("text_g", 0);
		int  text_b=sp.getInt("text_b", 80);
		int  bg_r=sp.getInt("bg_r", 255);
		int  bg_g=sp.getInt("bg_g", 255);
		int  bg_b=sp.getInt("bg_b", 255);
		int  text_offset=sp.getInt("text_offset", 8);
		float text_size=sp.getFloat("text_size", 16);
		String line_space=sp.getString("line_space", "        ");
		
		int text_color=Color.rgb(text_r,text_g,text_b);
		int bg_color=Color.rgb(bg_r, bg_g, bg_b);
		
		Res.editor.name.setTextColor(text_color);
		Res.editor.save.setTextColor(text_color);
		Res.editor.menu.setTextColor(text_color);
		Res.editor.bg.setBackgroundColor(bg_color);
		Res.editor.text.setTextColor(text_color);
		Res.editor.text.setTextSize(text_size);
		// One value is used as the padding on all four sides.
		Res.editor.text.setPadding(text_offset,text_offset,text_offset,text_offset);
		Res.editor.line_space=line_space;
		Res.setting.bg.setBackgroundColor(bg_color);
		Res.setting.preview_text.setTextColor(text_color);
		Res.setting.preview_text.setTextSize(text_size);
		Res.setting.preview_text.setPadding(text_offset,text_offset,text_offset,text_offset);
		// Puts line_space after each newline of the raw preview, so "a\nb" becomes "a\n" plus
		// eight spaces plus "b" under the default.
		Res.setting.preview_text.setText(Res.setting.raw_text.replace("\n","\n"+line_space));
		// The seek bar listener was already registered in initView, so these progress changes may
		// reach ListenerSeekBar.
		Res.setting.text_r.setProgress(text_r);
		Res.setting.text_g.setProgress(text_g);
		Res.setting.text_b.setProgress(text_b);
		Res.setting.bg_r.setProgress(bg_r);
		Res.setting.bg_g.setProgress(bg_g);
		Res.setting.bg_b.setProgress(bg_b);
		// The bar holds whole numbers only, so a stored size of 16.5 shows as 16.
		Res.setting.text_size.setProgress((int)text_size);
		Res.setting.text_offset.setProgress(text_offset);
		Res.setting.text_size_num.setText(String.valueOf((int)text_size));
		Res.setting.text_offset_num.setText(String.valueOf(text_offset));
		// Writing the field also sets off previewTextWatcher, which was registered in initView.
		Res.setting.line_space.setText(line_space);
	}
	// 将配置写入配置文件
	private void saveSetting() {
		android.content.SharedPreferences sp=getSharedPreferences("setting", Context.MODE_PRIVATE);
		android.content.SharedPreferences.Editor editor =sp.edit();
		
		int text_r = Res.setting.text_r.getProgress();
		int text_g = Res.setting.text_g.getProgress();
		int text_b = Res.setting.text_b.getProgress();
		int bg_r = Res.setting.bg_r.getProgress();
		int bg_g = Res.setting.bg_g.getProgress();
		int bg_b = Res.setting.bg_b.getProgress();
		int text_offset = Res.setting.text_offset.getProgress();
		// Stored as a float to match loadSetting's getFloat, though the bar only gives whole
		// numbers.
		float text_size = Res.setting.text_size.getProgress();
		String line_space = Res.setting.line_space.getText().toString();
		int text_color=Color.rgb(text_r,text_g,text_b);
		int bg_color=Color.rgb(bg_r, bg_g, bg_b);
		
		editor.putInt("text_r",text_r);
		editor.putInt("text_g",text_g);
		editor.putInt("text_b",text_b);
		editor.putInt("bg_r",bg_r);
		editor.putInt("bg_g",bg_g);
		editor.putInt("bg_b",bg_b);
		editor.putInt("text_offset",text_offset);
		editor.putFloat("text_size",text_size);
		editor.putString("line_space",line_space);
		// commit writes synchronously, so the values are on disk before the views are restyled.
		editor.commit();
		
		Res.editor.name.setTextColor(text_color);
		Res.editor.save.setTextColor(text_color);
		Res.editor.menu.setTextColor(text_color);
		Res.editor.bg.setBackgroundColor(bg_color);
		Res.editor.text.setTextColor(text_color);
		Res.editor.text.setTextSize(text_size);
		Res.editor.text.setPadding(text_offset,text_offset,text_offset,text_offset);
		Res.editor.line_space=line_space;
		Res.setting.bg.setBackgroundColor(bg_color);
		Res.setting.preview_text.setTextColor(text_color);
		Res.setting.preview_text.setTextSize(text_size);
		Res.setting.preview_text.setPadding(text_offset,text_offset,text_offset,text_offset);
		Res.setting.preview_text.setText(Res.setting.raw_text.replace("\n","\n"+line_space));
		// Seek bars and the line-space field are not set here because they are the source of these
		// values.
		Res.setting.text_size_num.setText(String.valueOf((int)text_size));
		Res.setting.text_offset_num.setText(String.valueOf(text_offset));
	}
	
	// 全局消息处理
	class MessageHandler extends Handler {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			/*====================================特殊异常====================================*/
			case -999: // 强制退出
				finish();
				break;
			/*====================================警告信息====================================*/
			case -5: // 需要确认退出
					Toast.makeText(getApplicationContext(), getString(R.string.exit_confire), Toast.LENGTH_SHORT).show();
				break;
			case -4: // 需要确认删除
				Toast.makeText(getApplicationContext(), getString(R.string.delete_confire), Toast.LENGTH_SHORT).show();
				break;
			/*====================================错误相关====================================*/
			case -3: // 读取文件失败
				Toast.makeText(getApplicationContext(), getString(R.string.err_file_read_failed), Toast.LENGTH_SHORT).show();
				break;
				
			case -2: // 写入文件失败
				Toast.makeText(getApplicationContext(), getString(R.string.err_file_write_failed), Toast.LENGTH_SHORT).show();
				break;

			case -1: // 文件名已存在
				Toast.makeText(getApplicationContext(), getString(R.string.err_file_existed), Toast.LENGTH_SHORT).show();
				break;

			case 0: // 用户数据错误
				Toast.makeText(getApplicationContext(), getString(R.string.err_data_error), Toast.LENGTH_SHORT).show();
				break;

			/*====================================事件调用====================================*/
			case 1: // 需要刷新文件列表
				refreshProjectList();
				break;

			case 2: // 需要打开编辑器
				// msg.obj must be a String: the text to place in the editor.
				Res.editor.text.setText((String) msg.obj);
				setContentView(Res.editor.this_view);
				// Keeps the list state from before the editor opened so message 4 can restore it;
				// state 3 marks the editor screen.
				Res.lastState = Res.file_list.state;
				Res.file_list.state = 3;
				Res.editor.reading = false;
				break;

			case 3: // 文件保存成功
				Toast.makeText(getApplicationContext(), getString(R.string.save_success), Toast.LENGTH_SHORT).show();
				break;

			case 4: // 需要退出编辑器
				// Going back to the list also refreshes it and reloads saved settings, so styling
				// changed but not saved in the settings panel is dropped.
				setContentView(Res.file_list.this_view);
				Res.file_list.state = Res.lastState;
				refreshProjectList();
				loadSetting();
				break;
		
			case 5: // 需要从配置文件加载设置
				loadSetting();
				break;
			
			case 6: // 需要保存设置至配置文件
				saveSetting();
				break;
			}
			super.handleMessage(msg);
		}
	}

	// 全局按键事件处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns true for every key, so no key event reaches the default Activity handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			switch (Res.file_list.state) {
			// State 0 is the root list, where back closes the activity.
			case 0:
				finish();
				return true;
			case 1:
			case 2:
				// In states 1 and 2, back moves the list up to the parent folder and lowers the
				// state by one; from state 1 that returns it to state 0.
				Res.file_list.currentFile = Res.file_list.currentFile.getParentFile();
				Res.file_list.state--;
				refreshProjectList();
				return true;
			// Any other state, including 3 for the editor, eats the back key without doing
			// anything.
			default:
				return true;
			}
		default:
			break;
		}
		return true;
	}
	
}
