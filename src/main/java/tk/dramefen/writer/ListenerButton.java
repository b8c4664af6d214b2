/*
 * Handles every button click of the writer's screens in one listener, switching on the view id.
 * Some buttons show or hide the popup windows kept in Res. Confirm buttons create, rename or
 * delete project folders, class folders and chapter .txt files on disk. Results go to
 * MainActivity.handler as a Message whose what field carries a code: 1 after a change succeeds, -1
 * when the target name already exists, -2 when a write throws, 0 for an empty name, and other
 * codes for the two-tap confirmations and the settings window. The add button picks its dialog
 * from Res.file_list.state, which ListenerList raises as the user enters folders.
 */
package tk.dramefen.writer;

import android.content.Context;
import android.os.Message;
import android.view.View;

import java.io.File;
import java.io.IOException;

public class ListenerButton implements View.OnClickListener {
    private Context context;

    public ListenerButton(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // One Message is taken from the pool per click, and each branch sends it at most once;
        // branches that only show or hide a window never send it.
        Message msg = Message.obtain();
        switch (view.getId()) {
            //最上层
            case R.id.filelist_button_menu://导航
                Res.menu.this_window.show();
                break;
            case R.id.filelist_button_add://添加项
                // State 0 lists projects, 1 lists a project's classes and 2 lists a class's
                // chapters, so add opens the dialog for the level on screen; any other state opens
                // nothing.
                switch (Res.file_list.state) {

                    case 0:
                        Res.menu_new_project.this_window.show();
                        break;
                    case 1:
                        Res.menu_new_class.this_window.show();
                        break;
                    case 2:
                        Res.menu_new_chapter.this_window.show();
                        break;
                }
                break;
            //添加项
            case R.id.menuaddproject_confire:
                // The project folder sits directly under MainActivity.ROOT and takes the typed
                // name with each / and . replaced by ?, so "a/b.c" becomes "a?b?c"; spaces are
                // kept in the folder name.
                File file = new File(MainActivity.ROOT
                        + Res.menu_new_project.name.getText().toString().replace("/", "?").replace(".", "?"));
                if (file.exists()) {
                    msg.what = -1;
                    MainActivity.handler.sendMessage(msg);
                } else {
                    // The folder has to exist before .info is written into it; if that write
                    // throws IOException, -2 is sent instead of 1.
                    file.mkdirs();
                    try {
                        File file_info = new File(file.getPath() + "/.info");
                        // .info holds a title line and an author line, with spaces removed from
                        // both inputs and a space after each value: name "My Book" and author
                        // "Ann" give "$title=MyBook \n$author=Ann ". ListenerList reads it back by
                        // splitting on newline and on =.
                        StringBuffer builder = new StringBuffer();
                        builder.append("$title=")
                                .append(Res.menu_new_project.name.getText().toString().replace(" ", ""))
                                .append(" \n$author=");
                        builder.append(Res.menu_new_project.author.getText().toString().replace(" ", ""));
                        builder.append(" ");

                        FileHelper.writeString(file_info, builder.toString());
                        msg.what = 1;
                        MainActivity.handler.sendMessage(msg);
                    } catch (IOException e) {
                        msg.what = -2;
                        MainActivity.handler.sendMessage(msg);
                    }
                }

                // The fields are cleared and the window hidden on every outcome, so the dialog
                // opens empty next time.
                Res.menu_new_project.author.setText("");
                Res.menu_new_project.name.setText("");
                Res.menu_new_project.this_window.hide();
                break;
            case R.id.menuaddproject_cancel:
                // Cancel clears the same fields as confirm and touches nothing on disk.
                Res.menu_new_project.author.setText("");
                Res.menu_new_project.name.setText("");
                Res.menu_new_project.this_window.hide();
                break;
            case R.id.menuaddclass_confire:
                // A class is a subfolder of Res.file_list.currentFile, the project entered in the
                // list; it gets no .info, so only the folder is made.
                file = new File(Res.file_list.currentFile.getPath() + "/"
                        + Res.menu_new_class.name.getText().toString().replace("/", "?").replace(".", "?"));
                if (file.exists()) {
                    msg.what = -1;
                    MainActivity.handler.sendMessage(msg);
                } else {
                    file.mkdirs();
                    msg.what = 1;
                    MainActivity.handler.sendMessage(msg);
                }

                Res.menu_new_class.name.setText("");
                Res.menu_new_class.this_window.hide();
                break;
            case R.id.menuaddclass_cancel:
                Res.menu_new_class.name.setText("");
                Res.menu_new_class.this_window.hide();
                break;
            case R.id.menuaddchapter_confire:
                // A chapter is an empty .txt file in the current class folder; createNewFile makes
                // only the file, so if the folder is gone it throws IOException and -2 is sent.
                file = new File(Res.file_list.currentFile.getPath() + "/"
                        + Res.menu_new_chapter.name.getText().toString().replace("/", "?").replace(".", "?") + ".txt");
                if (file.exists()) {
                    msg.what = -1;
                    MainActivity.handler.sendMessage(msg);
                } else {
                    try {
                        file.createNewFile();
                        msg.what = 1;
                        MainActivity.handler.sendMessage(msg);
                    } catch (IOException e) {
                        msg.what = -2;
                        MainActivity.handler.sendMessage(msg);
                    }
                }

                Res.menu_new_chapter.name.setText("");
                Res.menu_new_chapter.this_window.hide();
                break;
            case R.id.menuaddchapter_cancel:
                Res.menu_new_chapter.name.setText("");
                Res.menu_new_chapter.this_window.hide();
                break;
            //管理项
            case R.id.menumanagerproject_confire:
                // path is the project folder whose long press in ListenerList opened this dialog,
                // and the fields were filled from its .info.
                file = Res.menu_manager_project.path;
                // An empty name sends 0 and changes nothing, but the window is still hidden below.
                if (Res.menu_manager_project.name.getText().toString().equals("")) {
                    msg.what = 0;
                    MainActivity.handler.sendMessage(msg);
                } else {
                    // The new folder name also drops spaces, matching the title written into
                    // .info.
                    File new_file = new File(MainActivity.ROOT
                            + Res.menu_manager_project.name.getText().toString().replace("/", "?").replace(".", "?").replace(" ", ""));

                    // A name that another project holds gives -1, and nothing is moved or written.
                    if (new_file.exists() && !new_file.equals(file)) {
                        msg.what = -1;
                        MainActivity.handler.sendMessage(msg);
                    } else {
                        // When the name is unchanged, new_file equals file, so the folder stays
                        // where it is and only .info is rewritten; this is how the author alone
                        // gets edited.
                        file.renameTo(new_file);
                        try {
                            // .info is built from new_file's path, so it is written only after the
                            // rename.
                            File file_info = new File(new_file.getPath() + "/.info");
                            StringBuffer builder = new StringBuffer();
                            builder.append("$title=")
                                    .append(Res.menu_manager_project.name.getText().toString().replace(" ", ""))
                                    .append(" \n$author=");
                            builder.append(Res.menu_manager_project.author.getText().toString().replace(" ", ""));
                            builder.append(" ");

                            FileHelper.writeString(file_info, builder.toString());
                            msg.what = 1;
                            MainActivity.handler.sendMessage(msg);
                        } catch (IOException e) {
                            msg.what = -2;
                            MainActivity.handler.sendMessage(msg);
                        }
                    }

                }
                Res.menu_manager_project.this_window.hide();
                break;
            case R.id.menumanagerproject_delete:
                // Deleting takes two taps. The first sends -4, sets the delete flag and clears it
                // again 500 ms later. Only a second tap within that time removes the whole folder
                // through FileHelper.deleteAllFile.
                if (Res.menu_manager_project.delete) {
                    FileHelper.deleteAllFile(Res.menu_manager_project.path);
                    msg.what = 1;
                    MainActivity.handler.sendMessage(msg);
                    Res.menu_manager_project.this_window.hide();
                } else {
                    msg.what = -4;
                    MainActivity.handler.sendMessage(msg);
                    Res.menu_manager_project.delete = true;
                    // postDelayed runs the reset on the view's UI thread, the same thread onClick
                    // runs on.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Res.menu_manager_project.delete = false;
                        }
                    }, 500);
                }
                break;
            case R.id.menumanagerproject_cancel:
                Res.menu_manager_project.this_window.hide();
                break;
            // The output button only hides the dialog.
            case R.id.menumanagerproject_output:
                Res.menu_manager_project.this_window.hide();
                break;

            case R.id.menumanagerclass_confire:
                file = Res.menu_manager_class.path;
                if (Res.menu_manager_class.name.getText().toString().equals("")) {
                    msg.what = 0;
                    MainActivity.handler.sendMessage(msg);
                } else {
                    // A class is renamed inside its parent project folder, with / and . turned
                    // into ?; unlike a project name, spaces are kept.
                    File new_file = new File(file.getParentFile().getPath() + "/"
                            + Res.menu_manager_class.name.getText().toString().replace("/", "?").replace(".", "?"));
                    if (new_file.exists() && !new_file.equals(file)) {
                        msg.what = -1;
                        MainActivity.handler.sendMessage(msg);
                    } else {
                        file.renameTo(new_file);
                        msg.what = 1;
                        MainActivity.handler.sendMessage(msg);
                    }
                }
                Res.menu_manager_class.this_window.hide();
                break;
            case R.id.menumanagerclass_delete:
                // The same two-tap, 500 ms confirmation as for projects, applied to the class
                // folder.
                if (Res.menu_manager_class.delete) {
                    FileHelper.deleteAllFile(Res.menu_manager_class.path);
                    msg.what = 1;
                    MainActivity.handler.sendMessage(msg);
                    Res.menu_manager_class.this_window.hide();
                } else {
                    msg.what = -4;
                    MainActivity.handler.sendMessage(msg);
                    Res.menu_manager_class.delete = true;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Res.menu_manager_class.delete = false;
                        }
                    }, 500);
                }
                break;
            case R.id.menumanagerclass_cancel:
                Res.menu_manager_class.this_window.hide();
                break;

            case R.id.menumanagerchapter_confire:
                file = Res.menu_manager_chapter.path;
                if (Res.menu_manager_chapter.name.getText().toString().equals("")) {
                    msg.what = 0;
                    MainActivity.handler.sendMessage(msg);
                } else {
                    // The typed name is the bare title and .txt is added back: "Ch 1" becomes "Ch
                    // 1.txt".
                    File new_file = new File(file.getParentFile().getPath() + "/"
                            + Res.menu_manager_chapter.name.getText().toString().replace("/", "?").replace(".", "?") + ".txt");
                    if (new_file.exists() && !new_file.equals(file)) {
                        msg.what = -1;
                        MainActivity.handler.sendMessage(msg);
                    } else {
                        file.renameTo(new_file);
                        msg.what = 1;
                        MainActivity.handler.sendMessage(msg);
                    }
                }
                Res.menu_manager_chapter.this_window.hide();
                break;
            case R.id.menumanagerchapter_delete:
                // Two-tap deletion as above; here FileHelper.deleteAllFile is given a single .txt
                // file.
                if (Res.menu_manager_chapter.delete) {
                    FileHelper.deleteAllFile(Res.menu_manager_chapter.path);
                    msg.what = 1;
                    MainActivity.handler.sendMessage(msg);
                    Res.menu_manager_chapter.this_window.hide();
                } else {
                    msg.what = -4;
                    MainActivity.handler.sendMessage(msg);
                    Res.menu_manager_chapter.delete = true;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Res.menu_manager_chapter.delete = false;
                        }
                    }, 500);
                }
                break;
            case R.id.menumanagerchapter_cancel:
                Res.menu_manager_chapter.this_window.hide();
                break;
            //设置
            case R.id.menusetting_exit_editor:
                // Leaving the editor also takes two taps within 500 ms: the first sends -5, and
                // the second sends 4 and closes the settings window.
                if (Res.editor.exit) {
                    msg.what = 4;
                    MainActivity.handler.sendMessage(msg);
                    Res.menu.setting_window.hide();
                } else {
                    msg.what = -5;
                    MainActivity.handler.sendMessage(msg);
                    Res.editor.exit = true;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Res.editor.exit = false;
                        }
                    }, 500);
                }
                break;
            case R.id.menusetting_confire:
                // Confirm sends 6 and cancel sends 5; whatever those codes do with the settings
                // happens in the handler.
                msg.what = 6;
                MainActivity.handler.sendMessage(msg);
                Res.menu.setting_window.hide();
                break;
            case R.id.menusetting_cancel:
                msg.what = 5;
                MainActivity.handler.sendMessage(msg);
                Res.menu.setting_window.hide();
                break;
            //侧滑栏
            case R.id.menu_setting:
                Res.menu.this_window.hide();
                // From the side menu, the settings window opens with the exit-editor button
                // hidden, while the editor's menu button shows it, so exiting is only offered from
                // the editor. Both paths move focus to the preview text.
                Res.setting.exit_editor.setVisibility(View.GONE);
                Res.menu.setting_window.show();
                Res.setting.preview_text.requestFocus();
                break;
            case R.id.menu_about:
                Res.menu.this_window.hide();
                Res.menu.about_window.show();
                break;
            case R.id.menu_exit:
                // -999 is sent without hiding any window.
                msg.what = -999;
                MainActivity.handler.sendMessage(msg);
                break;

            //编辑器
            case R.id.editor_save:
                // Save does nothing while Res.editor.reading is set, which a chapter tap in
                // ListenerList sets until its read ends.
                if (!Res.editor.reading) {
                    // old_name is the title the chapter was opened or last saved under; only a
                    // different title leads to a rename.
                    String name = Res.editor.name.getText().toString();
                    if (!name.equals(Res.editor.old_name)) {

                        file = new File(Res.editor.path.getParentFile().getPath() + "/"
                                + name.replace("/", "?").replace(".", "?") + ".txt");
                        // A title that another chapter holds gives -1, and nothing is renamed or
                        // written.
                        if (file.exists() && !file.equals(Res.editor.path)) {
                            msg.what = -1;
                            MainActivity.handler.sendMessage(msg);
                            // break leaves the switch before the text is written, so the file
                            // keeps its old content.
                            break;
                        }
                        // path and old_name follow the renamed file, so both the write below and
                        // the next save use it.
                        Res.editor.path.renameTo(file);
                        Res.editor.path = file;
                        Res.editor.old_name = name;
                    }
                    try {
                        // The whole editor text overwrites the chapter file; success sends 3.
                        FileHelper.writeString(Res.editor.path, Res.editor.text.getText().toString());
                        msg.what = 3;
                        MainActivity.handler.sendMessage(msg);
                    } catch (IOException e) {
                        msg.what = -2;
                        MainActivity.handler.sendMessage(msg);
                    }
                }
                break;
            case R.id.editor_menu:
                Res.setting.exit_editor.setVisibility(View.VISIBLE);
                Res.menu.setting_window.show();
                Res.setting.preview_text.requestFocus();
                break;
        }
    }
}
